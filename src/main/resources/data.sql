insert into customer values (1001, '华信物联科技有限公司', null);
insert into customer values (1002, '华信物联华东分公司', 1001);
insert into customer values (1003, '华信物联上海办事处', 1002);
insert into customer values (2001, '远景智能设备有限公司', null);

insert into subscriber values (1, '1064812340001', '460041234500001', '89860411181880000001', 1001, '00');
insert into subscriber values (2, '1064812340002', '460041234500002', '89860411181880000002', 1001, '01');
insert into subscriber values (3, '1064812340003', '460041234500003', '89860411181880000003', 1002, '02');
insert into subscriber values (4, '1064812340004', '460041234500004', '89860411181880000004', 1003, '00');
insert into subscriber values (5, '1064812340005', '460041234500005', '89860411181880000005', 2001, '03');
insert into subscriber values (6, '1064812340006', '460041234500006', '89860411181880000006', 1001, '00');

-- 1001 call, 1002 GPRS, 1003 SMS, 1004 APN; 1 open, 0 closed
insert into service_inst values (11, 1, 1001, '1');
insert into service_inst values (12, 1, 1002, '1');
insert into service_inst values (13, 1, 1003, '1');
insert into service_inst values (14, 1, 1004, '1');
insert into service_inst values (21, 2, 1001, '0');
insert into service_inst values (22, 2, 1002, '1');
insert into service_inst values (23, 2, 1003, '0');
insert into service_inst values (31, 3, 1002, '0');
insert into service_inst values (41, 4, 1002, '1');
insert into service_inst values (42, 4, 1004, '0');
insert into service_inst values (51, 5, 1003, '1');

-- subscriber status (SubscriberConstant.SUBSCRIBER_STATUS_ID)
insert into characteristic_spec_value values (10001, '00', '正式期');
insert into characteristic_spec_value values (10001, '01', '测试期');
insert into characteristic_spec_value values (10001, '02', '沉默期');
insert into characteristic_spec_value values (10001, '03', '其他');
insert into characteristic_spec_value values (10001, '04', '停机');
